package app.rennetra;

/**
 * Declares no methods, so implementing it adds no behaviour.
 */
public interface Marker { 
}
