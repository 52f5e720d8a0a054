#!/bin/bash
# Starts the database stand-in in the background: an H2 TCP server on this machine, port DB_PORT
# (default 1521), databases kept in DB_DIR (default ~/.dbtools-standin/db). The stand-in driver
# (stubs/oracle/jdbc/OracleDriver) opens jdbc:oracle:thin:@localhost:PORT:NAME as the H2 database
# NAME there; the first user to open a new database becomes its admin. Returns once it listens.
set -e
cd "$(dirname "$0")/.."
PORT=${DB_PORT:-1521}
DIR=${DB_DIR:-$HOME/.dbtools-standin/db}
JAR=$HOME/.m2/repository/com/h2database/h2/2.2.224/h2-2.2.224.jar
listening() { (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; }
if listening; then
    echo "Something already listens on localhost:$PORT (database stand-in already running?)"
    exit 0
fi
[ -f "$JAR" ] || mvn -q -B dependency:resolve
# the server runs the DBMS_METADATA functions of dictionary.sql from the compiled stubs (kept up to date)
[ target/classes/oracle/jdbc/DbmsMetadata.class -nt stubs/oracle/jdbc/DbmsMetadata.java ] || mvn -q -B compile
mkdir -p "$DIR"
nohup java -cp "$JAR:$PWD/target/classes" org.h2.tools.Server -tcp -tcpPort "$PORT" -baseDir "$DIR" -ifNotExists \
    > "$DIR/server.log" 2>&1 &
echo $! > "$DIR/server.pid"
for i in $(seq 1 60); do
    if listening; then
        echo "Database stand-in (H2 TCP server, pid $(cat "$DIR/server.pid")) listens on localhost:$PORT;" \
             "databases in $DIR; connect with jdbc:oracle:thin:@localhost:$PORT:xe"
        exit 0
    fi
    sleep 0.5
done
echo "The database stand-in did not start; see $DIR/server.log" >&2
exit 1
