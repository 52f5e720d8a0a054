package oracle.dbtools.raptor.runner;

import oracle.ide.runner.StarterFactory;

/**
 * The starter factory of database connections: registered with the IDE's runner for
 * DatabaseConnection nodes, so that a run or debug session can be started on a connection.
 */
public class DBStarterFactory implements StarterFactory {
}
