/*
 * Setting interface whose greeting accessors map onto the field greeting of its hash.
 */
package com.synedex.example;

import com.synedex.core.pc.api.redis.Setting;

@Setting
public interface ExampleSetting {
    String getGreeting();

    void setGreeting(String greeting);
}
