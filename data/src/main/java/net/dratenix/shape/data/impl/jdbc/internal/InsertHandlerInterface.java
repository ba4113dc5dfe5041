/*
 * Abstract generic base class over T that declares no members.
 */
package net.dratenix.shape.data.impl.jdbc.internal;

public abstract class InsertHandlerInterface<T>
{
}
