/*
 * Empty abstract base type with no state or behavior of its own.
 */
package com.synedex.core.pc.data;

public abstract class AbstractObject {
}
