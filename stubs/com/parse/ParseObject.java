// Stand-in for the Parse backend SDK's ParseObject, written from the app's calls only. The
// Parse backend is gone; saved objects go to an in-process store that ParseQuery reads.
package com.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseObject {

    // Saved objects by class name, in the order they were first saved.
    private static final Map<String, List<ParseObject>> sStore = new HashMap<String, List<ParseObject>>();

    private final String mClassName;
    private final Map<String, Object> mValues = new HashMap<String, Object>();

    public ParseObject(String className) {
        mClassName = className;
    }

    public void put(String key, Object value) {
        mValues.put(key, value);
    }

    public Object get(String key) {
        return mValues.get(key);
    }

    /**
     * Stores the object at once; saving it again does not add it twice.
     */
    public void saveInBackground() {
        synchronized (sStore) {
            List<ParseObject> objects = sStore.get(mClassName);
            if (objects == null) {
                objects = new ArrayList<ParseObject>();
                sStore.put(mClassName, objects);
            }
            if (!objects.contains(this)) {
                objects.add(this);
            }
        }
    }

    /**
     * Returns up to limit saved objects of the class.
     */
    static List<ParseObject> find(String className, int limit) {
        synchronized (sStore) {
            List<ParseObject> objects = sStore.get(className);
            if (objects == null) {
                return new ArrayList<ParseObject>();
            }
            return new ArrayList<ParseObject>(objects.subList(0, Math.min(limit, objects.size())));
        }
    }
}
