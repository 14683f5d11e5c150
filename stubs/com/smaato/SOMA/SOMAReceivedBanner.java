/* Stand-in for the Smaato ad service: an ad that came; the stand-in fetches none. */
package com.smaato.SOMA;

public interface SOMAReceivedBanner {
}
