package com.cyralin.framework.base;

/**
 * Common base of the data access classes. It holds nothing; each DAO opens its own database.
 */
public class BaseDao {
}
