package com.galdalia.utils.manager.lock.data;

/**
 * An unlocked role.
 */
public class RoleData extends LockObjData {
}
