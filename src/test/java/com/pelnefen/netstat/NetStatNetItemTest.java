/*
 * Checks that NetStatNetItem parses a row whose received bytes, 3259563146, exceed the int maximum
 * 2147483647, and that it takes transmitted bytes from the ninth number.
 */
package com.pelnefen.netstat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NetStatNetItemTest {

    @Test
    public void rowPastTwoGigabytesParses() {
        NetStatNetItem item = new NetStatNetItem();
        item.parse("wlan0: 3259563146  220565 1    0    0     0          0         0 22353732  105771    0    0    0     0       0          0");
        assertEquals("wlan0:tx22353732,rx3259563146", item.todebug());
    }
}
