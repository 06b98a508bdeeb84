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
		ArrayList<TagType> mapData = new ArrayList<>();

		if (jsonStr == null)
			mapData = null;
		else {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				Iterator<String> iterable = jsonObject.keys();
				while (iterable.hasNext()) {
					String key = iterable.next();
					// Every value must be a JSON string. A number, boolean or nested object throws
					// here and makes the whole result null.
					String value = (String) jsonObject.get(key);

					TagType bean = new TagType();
					bean.setType(key);
					bean.setName(value);

					mapData.add(bean);
				}

				// Requires TagType to be Comparable, and the order it defines decides the list
				// order.
				Collections.sort(mapData);// 进行排序

			} catch (Exception e) {
				e.printStackTrace();
				mapData = null;
			}
		}
		return mapData;
	}

}
