package com.rensavio.admin.utils;

import com.rensavio.admin.dao.Collection;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectUtil {
    private static final Map<Class<?>, Object> defaultValues = new HashMap<Class<?>, Object>();
    private static final Map<Class<?>, List<Field>> ObjectDecFields = new HashMap<Class<?>, List<Field>>();

    static {
        defaultValues.put(Byte.class, (byte) 0);
        defaultValues.put(byte.class, (byte) 0);
        defaultValues.put(Short.class, (short) -1);
        defaultValues.put(short.class, (short) -1);
        defaultValues.put(Integer.class, -1);
        defaultValues.put(int.class, -1);
        defaultValues.put(Long.class, -1L);
        defaultValues.put(long.class, -1L);
        defaultValues.put(Double.class, -1.0D);
        defaultValues.put(double.class, -1.0D);
        defaultValues.put(Float.class, -1.0F);
        defaultValues.put(float.class, -1.0F);
        defaultValues.put(Character.class, '\u0000');
        defaultValues.put(char.class, '\u0000');
        defaultValues.put(Boolean.class, false);
        defaultValues.put(boolean.class, false);
    }


    public synchronized static <T> List<Field> getObjectDecFields(Class<T> c) throws Exception {
        List<Field> fields = ObjectDecFields.get(c);
        if (fields == null) {
            fields = new ArrayList<Field>();
            if (c.getSuperclass() != null) {
                fields.addAll(getObjectDecFields(c.getSuperclass()));
            }
            for (Field field : c.getDeclaredFields()) {
                fields.add(field);
            }
            ObjectDecFields.put(c, fields);
            return fields;
        }
        return fields;
    }

    public static Collection getObjectDeclAnnotations(Class<?> c, Class<Collection> annotationClass) {
        Collection result = c.getAnnotation(annotationClass);
        if (result == null && c.getSuperclass() != null) {
            result = getObjectDeclAnnotations(c.getSuperclass(), annotationClass);
        }
        return result;
    }

    public static <T> void setObjectDecField(String fieldName, Class<T> c, Object target, Object value) throws Exception {
        Field declaredField = getDecField(fieldName, c);
        if (declaredField == null) {
            setObjectDecField(fieldName, c.getSuperclass(), target, value);
        } else {
            declaredField.setAccessible(true);
            declaredField.set(target, value);
        }
    }

    public static <T> Object getObjectDecField(String fieldName, Class<T> c, Object target) throws Exception {
        Field declaredField = getDecField(fieldName, c);
        if (declaredField == null) {
            return getObjectDecField(fieldName, c.getSuperclass(), target);
        } else {
            declaredField.setAccessible(true);
            return declaredField.get(target);
        }
    }

    public static <T> void setObjectField(String fieldName, Class<T> c, Object target, Object value) throws Exception {
        Field declaredField = getField(fieldName, c);
        if (declaredField == null) {
            setObjectField(fieldName, c.getSuperclass(), target, value);
        } else {
            declaredField.setAccessible(true);
            declaredField.set(target, value);
        }
    }

    public static <T> Object getObjectField(String fieldName, Class<T> c, Object target) throws Exception {
        Field declaredField = getField(fieldName, c);
        if (declaredField == null) {
            return getObjectField(fieldName, c.getSuperclass(), target);
        } else {
            declaredField.setAccessible(true);
            return declaredField.get(target);
        }
    }

    private static <T> Field getDecField(String fieldName, Class<T> c) {
        Field field = null;
        try {
            field = c.getDeclaredField(fieldName);
        } catch (Exception e) {
        }
        return field;
    }

    private static <T> Field getField(String fieldName, Class<T> c) {
        Field field = null;
        try {
            field = c.getField(fieldName);
        } catch (Exception e) {
        }
        return field;
    }

    public static Object cast(Class<?> type, Object value) {
        Object result = null;
        if (type.getName().equals("int")) {
            result = Integer.valueOf(value.toString());
        } else if (type.getName().equals("double")) {
            result = Double.valueOf(value.toString());
        } else if (type.getName().equals("long")) {
            result = Long.valueOf(value.toString());
        }else if (type.getName().equals("float")) {
            result = Float.valueOf(value.toString());
        } else if (type.getName().equals("byte")) {
            result = Byte.valueOf(value.toString());
        } else if (type.getName().equals("boolean")) {
            result = Boolean.valueOf(value.toString());
        } else if (type.getName().equals("short")) {
            result = Short.valueOf(value.toString());
        } else if (type.getName().equals("char")) {
            result = value.toString().charAt(0);
        } else
            result = value;
        return result;
    }

    public static Object newInstance(Class<?> type) {
        Object instance = null;
        try {
            if (!type.isPrimitive())
                instance = type.newInstance();
            else
                instance = defaultValues.get(type);
        } catch (Exception e)
        {
        }
        return instance;
    }


}
