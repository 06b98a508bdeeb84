/*
 * Turns a flat JSON object into a sorted list of TagType, one per key, with the key as type and
 * the value as name.
 */
package com.galrilor.android.plugin.user.common;

import com.galrilor.android.plugin.user.repositroy.TagType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONObject;

public class DynamicJsonUtils {

	/**
	 * 解析json串,每个key、value转成一个TagType,并排序
	 * 
	 * @param jsonStr
	 * @return 排序后的TagType列表,解析失败或jsonStr为null时返回null
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<TagType> parseJsonData(String jsonStr) {
		ArrayList<TagType> tagTypes = new ArrayList<>();

		// Null input returns null rather than an empty list.
		if (jsonStr == null)
			tagTypes = null;
		else {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				Iterator<String> keys = jsonObject.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// The cast needs every value to be a JSON string; any other value throws, and
					// the catch below then makes the whole result null.
					String value = (String) jsonObject.get(key);

					TagType bean = new TagType();
					bean.setType(key);
					bean.setName(value);

					tagTypes.add(bean);
				}

				// Order comes from TagType's own comparison, since JSONObject gives no fixed key
				// order.
				Collections.sort(tagTypes);// 进行排序

			} catch (Exception e) {
				e.printStackTrace();
				tagTypes = null;
			}
		}
		return tagTypes;
	}

}
