/*
 * Declares one request call that takes and returns an Android Bundle.
 */
package jp.bravotra.tapnowmarket.mobilepayment;

import android.os.Bundle;

// Declare the interface.
public interface ITMMPService
{
    Bundle Request(Bundle nBundle);
}
