/*
 * Declares an empty public class with no fields or methods.
 */
package com.rensavio.admin.rest;

public class LedgerRest {
}
