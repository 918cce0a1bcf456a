/*
 * Empty marker type for the object that ServiceController keeps as its host.
 */
package service.control;

public interface ServiceHolder {

}
