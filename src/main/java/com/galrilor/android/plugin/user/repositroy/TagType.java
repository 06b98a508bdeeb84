/*
 * Bean pairing a type code with a name, sortable by code.
 */
package com.galrilor.android.plugin.user.repositroy;

/** A type code and its name, ordered by code (numerically where both are numbers). */
public class TagType implements Comparable<TagType> {
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(TagType other) {
        try {
            // If either code fails to parse, plain string order is used, so "9" sorts before "10",
            // but "1a" sorts before "9".
            return Long.compare(Long.parseLong(type), Long.parseLong(other.type));
        } catch (NumberFormatException e) {
            return type.compareTo(other.type);
        }
    }
}
