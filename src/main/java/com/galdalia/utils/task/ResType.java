package com.galdalia.utils.task;

/**
 * Kind of resource an award or drop gives.
 */
public enum ResType {
	coin, diamond, stamina, prop, material
}
