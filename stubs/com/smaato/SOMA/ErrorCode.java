/* Stand-in for the Smaato ad service: why no ad came; the stand-in fetches none, so it names none. */
package com.smaato.SOMA;

public enum ErrorCode {
}
