package com.galdalia.jar.data;

/**
 * 开火种类. The order matters: the 发射方式 modifier applies values()[0] for an unknown value.
 */
public enum FireKind {
	stop, fire
}
