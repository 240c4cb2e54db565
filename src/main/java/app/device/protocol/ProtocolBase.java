/*
 * Empty base class with no fields or methods of its own.
 */
package app.device.protocol;

public class ProtocolBase {
}
