/*
 * An empty abstract class with no members, so it cannot be instantiated.
 */
package jp.velberia.kmsplus.clear;

public abstract class ClearUtils {
}
