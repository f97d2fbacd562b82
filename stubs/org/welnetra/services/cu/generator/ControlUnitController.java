/*
 * Stand-in for the control-unit generator's controller type: a marker that the platform's
 * control-unit generator looks for on a driver's controllers.
 */
package org.welnetra.services.cu.generator;

/**
 * Marks a controller whose actions make up a control unit.
 */
public interface ControlUnitController {
}
