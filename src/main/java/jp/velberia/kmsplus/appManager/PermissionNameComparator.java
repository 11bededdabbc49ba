/*
 * Orders row maps by their "name" string using String.compareTo, which is case-sensitive, so "Zoo"
 * sorts before "apple". Both maps must hold a non-null String under "name".
 */
package jp.velberia.kmsplus.appManager;

import java.util.Comparator;
import java.util.HashMap;

class PermissionNameComparator implements Comparator
{

    final PermissionActivity activity;

    PermissionNameComparator(PermissionActivity permissionactivity)
    {
        super();
        activity = permissionactivity;
    }

    public int compareByName(HashMap hashmap1, HashMap hashmap2)
    {
        return ((String)hashmap1.get("name")).compareTo((String)hashmap2.get("name"));
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareByName((HashMap)obj, (HashMap)obj1);
    }
}
