package com.zalvono;

import com.sun.jna.Callback;
import com.sun.jna.Structure;

class EventCallback extends Structure {
    public static class JavaEventDeliver extends Structure {
        public Fire fire;
    }

    interface Fire extends Callback {
        void fire(String strEvent, int param1, int param2);
    }
}
