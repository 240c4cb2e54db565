/*
 * Pass-through WebSocket extension: it accepts any offered extension and protocol, leaves frames
 * unchanged and advertises no extension in either role. It rejects any frame that sets a reserved
 * bit.
 */
package com.garritor;

public class DefaultWebSocketExtension implements WebSocketExtension {

   
	@Override
	public boolean acceptProvidedExtension(String extension) {
		return true;
	}

	
	@Override
	public boolean acceptProtocol( String protocol ) {
		return true;
	}

	@Override
	public void decodeFrame( WebSocketFrame inputFrame ) {
	}

	@Override
	public void encodeFrame( WebSocketFrame inputFrame ) throws InvalidFrameException {
	}

	@Override
	public void reset() {
	}

	@Override
	public String getProvidedExtensionAsClient() {
		return "";
	}

	@Override
	public String getProvidedExtensionAsServer() {
		return "";
	}

	@Override
	public void checkRsvBits( WebSocketFrame frame ) throws InvalidFrameException {
		// With no extension negotiated, none of RSV1 to RSV3 may be set; one set bit is enough to
		// throw InvalidRsvException, whose message lists all three.
		if( frame.isRsv1() || frame.isRsv2() || frame.isRsv3() ) {
			throw new InvalidRsvException( "bad rsv RSV1: " + frame.isRsv1() + " RSV2: " + frame.isRsv2() + " RSV3: " + frame.isRsv3() );
		}
	}
	
	
	@Override
	public WebSocketExtension copyInstance() {
		return new DefaultWebSocketExtension();
	}

	
	@Override
	public boolean equals(Object o) {//just need a default extension, dont need consider the subclass
		// All instances of exactly this class are equal and share the class's hash code; a
		// subclass instance never compares equal because of the getClass check.
		if(this == o)
			return true;
		if( null == o || DefaultWebSocketExtension.class != o.getClass())
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		return DefaultWebSocketExtension.class.hashCode();
	}
	
	@Override
	public String toString() {
		return "j5";
	}
}
