/*
 * Orders call-log row maps newest first by their raw dateL timestamp.
 */
package jp.velberia.kmsplus.privacy;

import java.util.Comparator;
import java.util.HashMap;

class DateDescComparator implements Comparator
{
    final PrivacyMainActivity activity;
    
    DateDescComparator( PrivacyMainActivity activity )
    {
        this.activity = activity;
    }
    
    /**
     * Compares r2 to r1, which reverses the natural order. With r1 at 100 and r2 at 200 it returns
     * a positive value, so r1 goes after r2. Both maps need a dateL Long.
     */
    @SuppressWarnings( "unchecked" )
    public int compareDates( HashMap r1, HashMap r2 )
    {
        // newest first
        return ((Long)r2.get( "dateL" )).compareTo( (Long)r1.get( "dateL" ) );
    }
    
    @Override
    public int compare( Object r1, Object r2 )
    {
        return compareDates( (HashMap)r1, (HashMap)r2 );
    }
    
}
