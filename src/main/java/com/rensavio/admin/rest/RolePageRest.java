/*
 * Declares an empty public class in the rest package, with no members.
 */
package com.rensavio.admin.rest;

public class RolePageRest {
}
