/*
 * Wrapper for the instant-search response; instants holds the returned entries.
 */
package com.priveria.model;

import java.util.List;

public class InstantsResponse {

    public List<Instant> instants;

}
