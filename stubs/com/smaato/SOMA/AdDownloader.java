/* Stand-in for the Smaato ad service: what sends a banner to its listeners. */
package com.smaato.SOMA;

public interface AdDownloader {
}
