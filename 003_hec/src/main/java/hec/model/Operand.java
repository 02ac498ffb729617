package hec.model;

/**
 * A leaf of a logical expression, or a parenthesized part of it.
 */
public abstract class Operand extends LogicNode {
}
