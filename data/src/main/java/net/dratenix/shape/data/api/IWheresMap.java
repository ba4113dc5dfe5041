/*
 * Where-conditions as column-to-value strings; Wheres keeps them in insertion order.
 */
package net.dratenix.shape.data.api;

import java.util.Map;

public interface IWheresMap extends Map<String, String>
{
}
