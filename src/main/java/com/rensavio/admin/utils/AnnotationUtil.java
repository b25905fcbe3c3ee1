/*
 * Finds the reflection Field behind a stored field name on an annotated entity class, and reads or
 * writes the entity key, which is the field whose DBField name is "_id". getKeyValue and
 * setKeyValue both go through getKeyField. getField also matches Relation names. Both lookups scan
 * ObjectUtil.getObjectDecFields and remember hits in public static maps, each guarded by
 * synchronizing on the map itself. getCollectionName reads the class-level Collection annotation
 * instead.
 */
package com.rensavio.admin.utils;

import com.rensavio.admin.dao.Collection;
import com.rensavio.admin.dao.DBField;
import com.rensavio.admin.dao.Relation;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnotationUtil {
	/**
	 * Cache from entity class to its key field; only successful lookups are stored.
	 */
	public static Map<Class<?>,Field> keyFieldMap = new HashMap<Class<?>,Field>();
	/**
	 * Cache filled by getField, keyed by "className:storedName" text, e.g. "pkg.User:name".
	 */
	public static Map<String,Field> normalFieldMap = new HashMap<String, Field>();
	//field get
	public static String getKeyValue(Object obj) throws Exception{
		Field keyField = getKeyField(obj.getClass());
		keyField.setAccessible(true);
		// The cast requires the key field to hold a String; setKeyValue likewise stores a String
		// into it.
		String key = (String) keyField.get(obj);
		return key;
	}
	//field set
	public static void setKeyValue(String key,Object obj) throws Exception{
		Field keyField = getKeyField(obj.getClass());
		keyField.setAccessible(true);
		keyField.set(obj, key);
	}
	//get collection name
	public static String getCollectionName(Object obj) throws Exception{
		String tableName = "";
		Class<?> c = obj.getClass();
		if(c.isAnnotationPresent(Collection.class)){
			Collection collection = c.getAnnotation(Collection.class);
			// Gives the annotation's dataBase value, or keeps the empty initial value when the
			// class has no Collection annotation.
			tableName = collection.dataBase();
		}
		return tableName;
	}
	public static Field getKeyField(Class<?> c) throws Exception{
		synchronized (keyFieldMap) {
			Field keyField = keyFieldMap.get(c);
			// On a miss the fields are scanned in the order getObjectDecFields returns them, and
			// the first whose DBField name is "_id" wins; when none matches, null is returned and
			// not cached, so every later call scans again.
			if(keyField == null){
				List<Field> oFields = ObjectUtil.getObjectDecFields(c);
				for(Field oField: oFields){
					if(oField.isAnnotationPresent(DBField.class)){
						DBField dbField = oField.getAnnotation(DBField.class);
						if("_id".equals(dbField.fieldName())){
							keyField = oField;
							keyFieldMap.put(c, keyField);
							break;
						}
					}
				}
			}
			return keyField;
		}
	}
	public static Field getField(Class<?> c,String mongoFieldName) throws Exception{
		synchronized (normalFieldMap) {
			String mapKey = String.format("%s:%s",c.getName(),mongoFieldName);
			Field rField = normalFieldMap.get(mapKey);
			if(rField == null){
				List<Field> oFields = ObjectUtil.getObjectDecFields(c);
				// For each field the DBField name is tested before the Relation name, so the first
				// field in list order that matches either one wins; a name no field declares
				// returns null and is not cached.
				for(Field oField: oFields){
					if(oField.isAnnotationPresent(DBField.class)){
						DBField field = oField.getAnnotation(DBField.class);
						if(mongoFieldName.equals(field.fieldName())){
							rField = oField;
							normalFieldMap.put(mapKey, rField);
							return rField;
						}
					}
					if(oField.isAnnotationPresent(Relation.class)){
						Relation relation = oField.getAnnotation(Relation.class);
						if(mongoFieldName.equals(relation.fieldName())){
							rField = oField;
							normalFieldMap.put(mapKey, rField);
							return rField;
						}
					}
				}
			}
			return rField;
		}
	}
}
