// Stand-in for the struct-packing library's exception thrown when a struct can't be packed or unpacked.
package a;

public class i extends Exception {
    public i(String message) {
        super(message);
    }

    public i(Throwable cause) {
        super(cause);
    }
}
