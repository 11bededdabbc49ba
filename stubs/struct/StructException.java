// Stand-in for the struct-packing library javastruct's exception (StructException), thrown when a struct can't be packed or unpacked.
package struct;

public class StructException extends Exception {
    public StructException(String message) {
        super(message);
    }

    public StructException(Throwable cause) {
        super(cause);
    }
}
