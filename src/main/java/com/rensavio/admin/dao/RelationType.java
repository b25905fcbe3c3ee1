package com.rensavio.admin.dao;

/**
 * How a related object is stored: a COMPOSITION in full, the others by their key alone.
 */
public enum RelationType {
	/**
	 * Every relation on the domain classes shown here is a COMPOSITION.
	 */
	AGGREGATION, REFERENCE, COMPOSITION
}
