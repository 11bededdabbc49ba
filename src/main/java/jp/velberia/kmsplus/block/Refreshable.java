/*
 * Declares one no-argument refresh() callback, left to implementers to define.
 */
package jp.velberia.kmsplus.block;

interface Refreshable { public abstract void refresh(); }
