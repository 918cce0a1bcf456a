/*
 * Empty marker type for the host that BlackWhiteListResult later casts to BlackWhiteListFragment.
 */
package blacklist.result;

public interface BlackWhiteListHost {

}
