/*
 * Converts entity objects to and from org.json objects by reflection, driven by the DBField and
 * Relation annotations on their fields. getObjectDecFields supplies each class's fields from a
 * cache, with inherited fields first. jsonFromObject writes DBField values, with BigDecimal as a
 * double and Date as epoch milliseconds, and recurses into Relation fields; objectFromJson
 * reverses this, using each field's Java name as the JSON key. dbDataFromObject is the storage
 * variant: it embeds COMPOSITION relations whole but reduces AGGREGATION and REFERENCE relations
 * to their key. reset, copy and deepClone build on the same field lists, and deepClone is a JSON
 * round trip.
 */
package com.rensavio.admin.utils;

import com.rensavio.admin.dao.DBField;
import com.rensavio.admin.dao.Relation;
import com.rensavio.admin.dao.RelationType;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
	
	/**
	 * Fallback values per primitive or boxed type: integral types get -1 except byte, which gets
	 * 0; floating types get -1, char gets '\0' and boolean gets false. newInstance reads this map
	 * for primitive types.
	 */
	private static final Map<Class<?>, Object> defaultValues = new HashMap<Class<?>, Object>();
	//缓存查找结果，提高效率
	private static final Map<Class<?>, List<Field>> ObjectDecFields = new HashMap<Class<?>, List<Field>>();

	static {
		defaultValues.put(Byte.class, (byte) 0);
		defaultValues.put(byte.class, (byte) 0);
		defaultValues.put(Short.class, (short) -1);
		defaultValues.put(short.class, (short) -1);
		defaultValues.put(Integer.class, -1);
		defaultValues.put(int.class, -1);
		defaultValues.put(Long.class, -1l);
		defaultValues.put(long.class, -1l);
		defaultValues.put(double.class, -1d);
		defaultValues.put(Double.class, -1d);
		defaultValues.put(float.class, -1f);
		defaultValues.put(Float.class, -1f);
		defaultValues.put(Character.class, '\0');
		defaultValues.put(char.class, '\0');
		defaultValues.put(boolean.class, false);
		defaultValues.put(Boolean.class, false);
	}
	/**
	 * Builds the list recursively, superclass first, so for B extends A it holds A's declared
	 * fields and then B's, private and static ones included. The cached list itself is handed to
	 * every caller, so callers must not modify it. The method locks on JsonUtil.class, and the
	 * recursive call re-enters that same lock.
	 */
	public static synchronized <T> List<Field> getObjectDecFields(Class<T> c) throws Exception{
		List<Field> fields = ObjectDecFields.get(c);
		if(fields == null ){
			fields = new ArrayList<Field>();
			if(c.getSuperclass() != null){
				fields.addAll(getObjectDecFields(c.getSuperclass()));
			}
			Field[] fs = c.getDeclaredFields();
			for(Field f: fs){
				fields.add(f);
			}
			ObjectDecFields.put(c, fields);
			return fields;
		}else{
			return fields;
		}
	}
	/**
	 * Walks up one superclass per call until a class declares fieldName, then sets the field even
	 * if it is private.
	 */
	public static <T> void setObjectDecField(String fieldName,Class <T> c,Object t,Object v) throws Exception{
		Field f = JsonUtil.getDecField(fieldName,c);
		if(f == null){
			JsonUtil.setObjectDecField(fieldName,c.getSuperclass(), t, v);
		}else{
			f = c.getDeclaredField(fieldName);
			f.setAccessible(true);
			f.set(t, v);
		}
	}
	/**
	 * Same superclass walk as setObjectDecField, but returns the field's value.
	 */
	public static <T> Object getObjectDecField(String fieldName,Class <T> c,Object t) throws Exception{
		Field f = JsonUtil.getDecField(fieldName,c);
		if(f == null){
			return JsonUtil.getObjectDecField(fieldName, c.getSuperclass(), t);
		}else{
			f = c.getDeclaredField(fieldName);
			f.setAccessible(true);
			Object object = f.get(t);
			return object;
		}
	}
	/**
	 * Uses public-field lookup, which already searches superclasses and interfaces.
	 */
	public static <T> void setObjectField(String fieldName,Class <T> c,Object t,Object v) throws Exception{
		Field f = JsonUtil.getField(fieldName,c);
		if(f == null){
			JsonUtil.setObjectField(fieldName,c.getSuperclass(), t, v);
		}else{
			f = c.getField(fieldName);
			f.setAccessible(true);
			f.set(t, v);
		}
	}
	public static <T> Object getObjectField(String fieldName,Class <T> c,Object t) throws Exception{
		Field f = JsonUtil.getField(fieldName,c);
		if(f == null){
			return JsonUtil.getObjectField(fieldName, c.getSuperclass(), t);
		}else{
			f = c.getField(fieldName);
			f.setAccessible(true);
			Object object = f.get(t);
			return object;
		}
	}
	/**
	 * Returns null instead of throwing when c doesn't declare the name; that null is what drives
	 * the superclass walk above.
	 */
	private static <T> Field getDecField(String fieldName,Class <T> c){
		Field f = null;
		try {
			f = c.getDeclaredField(fieldName);
		} catch (Exception e) {
		}
		return f;
	}
	private static <T> Field getField(String fieldName,Class <T> c){
		Field f = null;
		try {
			f = c.getField(fieldName);
		} catch (Exception e) {
		}
		return f;
	}
	/**
	 * Primitive types are matched by name, so cast(int.class, "42") yields Integer 42, while a
	 * boxed type such as Integer.class is named java.lang.Integer and gets the value back
	 * unchanged. Numeric text that fails to parse throws NumberFormatException, and boolean gives
	 * true only for "true" in any case.
	 */
	public static Object cast(Class<?> type,Object value){
		Object result = null;
		if(type.getName().equals("int")){
			result = Integer.valueOf(value.toString());
		}else if(type.getName().equals("double")){
			result = Double.valueOf(value.toString());
		}else if(type.getName().equals("long")){
			result = Long.valueOf(value.toString());
		}else if(type.getName().equals("float")){
			result = Float.valueOf(value.toString());
		}else if(type.getName().equals("byte")){
			result = Byte.valueOf(value.toString());
		}else if(type.getName().equals("boolean")){
			result = Boolean.valueOf(value.toString());
		}else if(type.getName().equals("short")){
			result = Short.valueOf(value.toString());
		}else{
			result = value;
		}
		return result;
	}
	
	//jsons
	public static synchronized JSONArray jsonsFromObject(Object object) throws Exception{
		// Returns null for null or non-List input; each element is converted by jsonFromObject.
		JSONArray jsonArray = null;
		if(object != null && object instanceof List<?>){
			jsonArray = new JSONArray();
			List<?>objs = (List<?>) object;
			for(Object subObject : objs){
				jsonArray.put(jsonFromObject(subObject));
			}
			return jsonArray;
		}
		return jsonArray;
	}
	//json
	public static synchronized JSONObject jsonFromObject(Object object) throws Exception{
		// Keys are Java field names, not DBField names; fields with neither annotation, and null
		// values, are left out.
		JSONObject jsonObject = null;
		if(object != null){
			jsonObject = new JSONObject();
			Class<?> c = object.getClass();
			List<Field> oFields = getObjectDecFields(c);
			for(Field oField: oFields){
				try {
					String key = oField.getName();
					Object o= null;
					if(oField.isAnnotationPresent(DBField.class)){
						oField.setAccessible(true);
						if(oField.getType().equals(BigDecimal.class)){
							BigDecimal decimal = (BigDecimal) oField.get(object);
							if(decimal != null){
								o = decimal.doubleValue();
							}
						}else if(oField.getType().equals(Date.class)){
							Object vObj = oField.get(object);
							if(vObj != null){
								o = ((Date)vObj).getTime();
							}
						}else{
							o = oField.get(object);
						}
					}
					// Relation fields recurse through jsonFromObject, and a multi relation must
					// hold a List; when a field carries both annotations, a non-null relation
					// value replaces the DBField one.
					if(oField.isAnnotationPresent(Relation.class)){
						Relation relation = oField.getAnnotation(Relation.class);
						if(relation.multi()){
							oField.setAccessible(true);
							List<?>objs = (List<?>) oField.get(object);
							if(objs != null){
								JSONArray subArray = new JSONArray();
								for(Object subObject : objs){
									subArray.put(jsonFromObject(subObject));
								}
								o = subArray;
							}
						}else {
							oField.setAccessible(true);
							Object obj = oField.get(object);
							if(obj != null){
								JSONObject dbObj = jsonFromObject(obj);
								o = dbObj;
							}
						}
					}
					if(key != null && o != null){
						jsonObject.put(key,o);
					}
				} catch (Exception e) {
					// A failing field is printed and skipped, and the remaining fields are still
					// written.
					e.printStackTrace();
				}
			}
			// An object with no written fields yields null rather than an empty object, so a
			// single nested relation of that kind is left out of its parent.
			if(jsonObject.length() == 0)jsonObject = null;
			return jsonObject;
		}
		return jsonObject;
	}
	public static synchronized <T> List<T> objectsFromJson(Class<T> c,JSONArray jsons) throws Exception{
		List<T> results = new ArrayList<T>();
		// Null or empty input gives null, not an empty list; every element must be a JSONObject,
		// and c needs an accessible no-argument constructor for newInstance.
		if(jsons == null || jsons.length() == 0){
			results = null;
		}else{
			for(int i= 0 ;i < jsons.length();i++){
				T result = c.newInstance();
				JSONObject json = (JSONObject) jsons.get(i);
				objectFromJson(c,json,result);
				results.add(result);
			}
		}
		return results;
	}
	public static synchronized <T> T objectFromJson(Class<T> c,JSONObject json) throws Exception{
		T result = null;
		// Null or empty JSON gives null rather than a blank instance.
		if(json == null || json.length() == 0){
			result = null;
		}else{
			result = c.newInstance();
			objectFromJson(c,json,result);
		}
		return result;
	}
	public static <T> void objectFromJson(Class<? extends Object> c,JSONObject jsonObj,T object) throws Exception{
		// Not synchronized itself; it is reached through the synchronized overloads, which also
		// recurse back into it for relations.
		List<Field> oFields = getObjectDecFields(c);
		for(Field oField :oFields ){
			Object o = null;
			try {
				String fieldName = oField.getName();
			    if(oField.isAnnotationPresent(DBField.class)){
			    	if(oField.getType().equals(BigDecimal.class)){
			    		// getDouble throws on a missing key or a non-numeric value, and the empty
			    		// catch below then leaves the field as it was.
			    		Double decimal = jsonObj.getDouble(fieldName);
						if(decimal != null){
							o = BigDecimal.valueOf(decimal.doubleValue());
						}
					}else if(oField.getType().equals(Date.class)){
						// The JSON value is read as epoch milliseconds, matching what
						// jsonFromObject writes.
						o = new Date(jsonObj.getLong(fieldName));
					}else{
						o = jsonObj.get(fieldName);
					}
				}
				if(oField.isAnnotationPresent(Relation.class)){
					Relation relation = oField.getAnnotation(Relation.class);
					Class<?> sc = null;
			        if(relation.multi()){
			        	// For a multi relation the element class comes from the List's type
			        	// argument, so the field must be declared with a concrete one such as
			        	// List<Item>; a single relation uses the field type.
			        	ParameterizedType listType = (ParameterizedType) oField.getGenericType(); 
						sc = (Class<?>) listType.getActualTypeArguments()[0];
			        }else{
						sc = oField.getType();
			        }
					// JSONObject.get throws when the key is absent, so a missing relation is
					// skipped through the catch below.
					if(jsonObj.get(fieldName) != null){
						if(relation.multi()){
							JSONArray subArray = (JSONArray) jsonObj.get(fieldName);
							if(subArray != null){
								List<Object> objs = new ArrayList<Object>();
								for(int i =0; i < subArray.length(); i++){
									JSONObject subJson = (JSONObject) subArray.get(i);
									Object obj = objectFromJson(sc, subJson);
									objs.add(obj);
								}
								o = objs;
							}
						}else{
							JSONObject subJson = (JSONObject) jsonObj.get(fieldName);
							if(subJson != null){
								o = objectFromJson(sc, subJson);
							}
						}
					}
				}
				if(o != null){
				   oField.setAccessible(true);
				   // When ValueUtil.isNumber accepts the value and its class differs from the
				   // field type, ValueUtil.parse rebuilds it from its text; e.g. JSON may give
				   // back an Integer for a long field, and long.class never equals Integer.class.
				   if(ValueUtil.isNumber(o) && oField.getType() != o.getClass()){
					   o = ValueUtil.parse(oField.getType(), o.toString());
				   }
				   oField.set(object, o);
				}
			} catch (Exception e) {
			}	
		}
	}
	/**
	 * For AGGREGATION and REFERENCE relations, sets every non-primitive DBField of the related
	 * objects to null except the one mapped to "_id", leaving only the key; COMPOSITION relations
	 * are left as they are. The related objects are changed in place, and a single exception stops
	 * the whole pass.
	 */
	public static void reset(Object src){
		try {
			List<Field> oFields = getObjectDecFields(src.getClass());
			for(Field oField: oFields){
				if(oField.isAnnotationPresent(Relation.class)){
					Relation relation = oField.getAnnotation(Relation.class);
					String type = relation.type().name();
					Class<?> sc = null;
			        if(relation.multi()){
			        	ParameterizedType listType = (ParameterizedType) oField.getGenericType(); 
						sc = (Class<?>) listType.getActualTypeArguments()[0];
			        }else{
						sc = oField.getType();
			        }
					List<Field> subFields = getObjectDecFields(sc);
					oField.setAccessible(true);
					Object fieldValue = oField.get(src);
					if(fieldValue != null && (RelationType.AGGREGATION.name().equals(type)|| RelationType.REFERENCE.name().equals(type))){
						if(relation.multi()){
							@SuppressWarnings("unchecked")
							List<Object> fieldList = (List<Object>)fieldValue;
							// This braceless loop's body is the field loop below, so each list
							// element has its fields cleared.
							for(Object object : fieldList)
							//聚合或引用关系只清除主键外的其他字段
							for(Field subField: subFields){
								// Primitive fields are skipped because Field.set with null on a
								// primitive field throws.
								if(subField.isAnnotationPresent(DBField.class)){
									if(!subField.getAnnotation(DBField.class).fieldName().equals("_id")
											&& !subField.getType().isPrimitive()){
										subField.setAccessible(true);
										subField.set(object, null);
									}									
								}
							}
						}else{
							//聚合或引用关系只清除主键外的其他字段
							for(Field subField: subFields){
								if(subField.isAnnotationPresent(DBField.class)){
									if(!subField.getAnnotation(DBField.class).fieldName().equals("_id")
											&& !subField.getType().isPrimitive()){
										subField.setAccessible(true);
										subField.set(fieldValue, null);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Copies each non-null annotated value from src to tgt using src's field list, so null values
	 * never overwrite tgt. tgt must be of src's class or a subclass; otherwise Field.set throws,
	 * and that field is printed and skipped.
	 */
	public static void copy(Object src,Object tgt){
		try {
			List<Field> fields = getObjectDecFields(src.getClass());
			for(Field field : fields){
				try {
					if(field.isAnnotationPresent(DBField.class) || field.isAnnotationPresent(Relation.class)){
						field.setAccessible(true);
						Object value = field.get(src);
						if(value !=null){
							field.set(tgt, value);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * A primitive type gets its defaultValues entry, e.g. int.class gives -1; other types need an
	 * accessible no-argument constructor, and any failure yields null.
	 */
	public static Object newInstance(Class<?> type){
		Object o = null;
		try {
			if (!type.isPrimitive()) {
				o = type.newInstance();
			} else {
				o = defaultValues.get(type);
			}
		} catch (Exception e) {
		}
		return o;
	}
	@SuppressWarnings("unchecked")
	public static <T> T deepClone(T obj){
		T clone = null;
		try {
			// The clone is a JSON round trip, so only annotated, non-null fields carry over,
			// BigDecimal passes through a double and Date through epoch milliseconds; an object
			// with no such values clones to null.
			clone = (T) objectFromJson(obj.getClass(),jsonFromObject(obj));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clone;
	}
	public static synchronized JSONArray dbDatasFromObject(Object object) throws Exception{
		JSONArray jsonArray = null;
		// List variant of dbDataFromObject; null or non-List input gives null.
		if(object != null && object instanceof List<?>){
			jsonArray = new JSONArray();
			List<?>objs = (List<?>) object;
			for(Object subObject : objs){
				jsonArray.put(dbDataFromObject(subObject));
			}
			return jsonArray;
		}
		return jsonArray;
	}
	/**
	 * Not synchronized; it follows jsonFromObject's field rules, except that relations are shaped
	 * by RelationType below.
	 */
	public static JSONObject dbDataFromObject(Object object) throws Exception{
		JSONObject jsonObject = null;
		if(object != null){
			jsonObject = new JSONObject();
			Class<?> c = object.getClass();
			List<Field> oFields = getObjectDecFields(c);
			for(Field oField: oFields){
				String key = null;
				Object o= null;
				try {
					if(oField.isAnnotationPresent(DBField.class)){
						key = oField.getName();
						oField.setAccessible(true);
						if(oField.getType().equals(BigDecimal.class)){
							BigDecimal decimal = (BigDecimal) oField.get(object);
							if(decimal != null){
								o = decimal.doubleValue();
							}
						}else if(oField.getType().equals(Date.class)){
							Object vObj = oField.get(object);
							if(vObj != null){
								o = ((Date)vObj).getTime();
							}
						}else{
							o = oField.get(object);
						}
					}
					if(oField.isAnnotationPresent(Relation.class)){
						Relation relation = oField.getAnnotation(Relation.class);
						String type = relation.type().name();
						key = oField.getName();
						// COMPOSITION embeds the related objects in full through jsonFromObject,
						// so relations nested inside them follow jsonFromObject's rules rather
						// than this method's.
						if(RelationType.COMPOSITION.name().equals(type)){
							if(relation.multi()){
								oField.setAccessible(true);
								List<?>objs = (List<?>) oField.get(object);
								if(objs != null){
									JSONArray subArray = new JSONArray();
									for(Object subObject : objs){
										subArray.put(jsonFromObject(subObject));
									}
									o = subArray;
								}
							}else {
								oField.setAccessible(true);
								Object obj = oField.get(object);
								if(obj != null){
									JSONObject dbObj = jsonFromObject(obj);
									o = dbObj;
								}
							}
						}else if(RelationType.AGGREGATION.name().equals(type) || RelationType.REFERENCE.name().equals(type)){
							// AGGREGATION and REFERENCE keep only the key, e.g. a related object
							// whose "_id" field is named id with value a1 becomes {"id":"a1"}; any
							// other RelationType leaves o null, so the field is left out.
							if(relation.multi()){
								oField.setAccessible(true);
								List<?>objs = (List<?>) oField.get(object);	
								if(objs != null){
									JSONArray subArray = new JSONArray();
									for(Object obj :objs){
										JSONObject subObject = new JSONObject();
										subObject.put(AnnotationUtil.getKeyField(obj.getClass()).getName(), AnnotationUtil.getKeyValue(obj));
										subArray.put(subObject);
									}
									o = subArray;
								}
							}else {
								oField.setAccessible(true);
								Object obj = oField.get(object);
								if(obj != null){
									JSONObject subObject = new JSONObject();
									subObject.put(AnnotationUtil.getKeyField(obj.getClass()).getName(), AnnotationUtil.getKeyValue(obj));
									o = subObject;
								}
							}
						}
					}
					if(key != null && o != null){
						jsonObject.put(key,o);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(jsonObject.length() == 0)jsonObject = null;
			return jsonObject;
		}
		return jsonObject;
	}
}
