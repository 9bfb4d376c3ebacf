/*
 * JNA structure whose single field is a native-callable function pointer that delivers an event
 * name and two integers.
 */
package com.zalvono;

import com.sun.jna.Callback;
import com.sun.jna.Structure;
import com.sun.jna.Structure.FieldOrder;

class EventCallback extends Structure {
    @FieldOrder({ "fire" })
    public static class JavaEventDeliver extends Structure {
        public Fire fire;
    }

    interface Fire extends Callback {
        void fire(String strEvent, int param1, int param2);
    }
}
