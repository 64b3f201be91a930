/*
 * Result type for one chain step; it declares no members.
 */
package com.garnedor.idp.common.chain;

public class StepResult {

}
