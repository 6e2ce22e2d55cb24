/*
 * Callback that passes a single string value to its implementer.
 */
package com.elrevo.adam.drawerlauncher;

public interface MyListener {
     void setValue(String value);
}
