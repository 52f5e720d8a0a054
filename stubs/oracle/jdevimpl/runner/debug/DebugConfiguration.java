package oracle.jdevimpl.runner.debug;

/** Host stand-in: the debugger's settings of a run configuration, kept under this class's name. */
public class DebugConfiguration {
}
