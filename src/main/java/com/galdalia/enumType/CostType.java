package com.galdalia.enumType;

/**
 * What a price is paid in.
 */
public enum CostType {
	coin, diamond, RMB
}
