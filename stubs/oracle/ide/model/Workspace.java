package oracle.ide.model;

/** Host stand-in: the set of projects open together. */
public class Workspace extends Node {
}
