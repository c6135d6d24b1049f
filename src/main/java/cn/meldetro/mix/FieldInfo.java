/*
 * Reflection helper that lists a class's public fields whose only modifier is public and maps a
 * type to its position in a fixed table of simple type names. getTypeIndex looks a type up in that
 * table and getTypeName turns an index back into a name or a label.
 */
package cn.meldetro.mix;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class FieldInfo {
    public Field field;

    /**
     * Indices 0 to 8 are the boxed types and String, 9 to 16 the primitives; e.g. Integer is 2 and
     * int is 11.
     */
    private static final String[] typeNames = {Byte.class.getSimpleName(), Short.class.getSimpleName(), Integer.class.getSimpleName(), Long.class.getSimpleName(), Float.class.getSimpleName(), Double.class.getSimpleName(), Character.class.getSimpleName(), Boolean.class.getSimpleName(), String.class.getSimpleName(), byte.class.getSimpleName(), short.class.getSimpleName(), int.class.getSimpleName(), long.class.getSimpleName(), float.class.getSimpleName(), double.class.getSimpleName(), char.class.getSimpleName(), boolean.class.getSimpleName()};

    public static FieldInfo[] getPublicFields(Class type) {
        Field[] allFields = type.getFields();

        FieldInfo[] oList = new FieldInfo[allFields.length];
        int validCount = 0;

        // The modifier test below is exact equality, so public fields that are also final,
        // volatile or transient are dropped along with static ones.
        for (Field field : allFields) {
            // 只取public字段 跳过static
            if (field.getModifiers() == Modifier.PUBLIC) {
                FieldInfo info = new FieldInfo();
                info.field = field;
                int idx = getTypeIndex(field.getType());

                oList[validCount] = info;
                validCount++;
            }
        }

        // Trims to the kept count, e.g. 5 public fields of which 2 are static give an array of
        // length 3.
        FieldInfo[] retVal = new FieldInfo[validCount];
        System.arraycopy(oList, 0, retVal, 0, validCount);

        return retVal;
    }

    // 获取一个类的类型索引
    public static int getTypeIndex(Class type) {
        // Arrays get -2 and names missing from the table -1; matching by simple name means a class
        // called String in any package also gets 8.
        int retVal = -1;
        // 是否为数组
        if (type.isArray()) {
            retVal = -2;
        } else {
            // 按简单类名在已知类型列表中查找
            String simpleName = type.getSimpleName();
            for (int i = 0; i < typeNames.length; i++) {
                String name = typeNames[i];
                if (name.equals(simpleName)) {
                    retVal = i;
                    break;
                }
            }
        }
        return retVal;
    }

    /**
     * Inverse of getTypeIndex for 0 to 16; -1 and -2 get their own labels, and any other value
     * gets the unknown-type label.
     */
    public static String getTypeName(int typeIndex) {
        String typeName = null;
        if (typeIndex >= 0 && typeIndex < typeNames.length) {
            typeName = typeNames[typeIndex];
        } else if (typeIndex == -1) {
            typeName = "非数组";
        } else if (typeIndex == -2) {
            typeName = "数组";
        } else {
            typeName = "未知类型";
        }
        return typeName;
    }
}
