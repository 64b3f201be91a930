#!/usr/bin/env bash
# Starts PostgreSQL and Redis on 127.0.0.1 when they are not running, and makes database idp (user idp/idp);
# with --fresh the database is made anew.
set -euo pipefail
if ! pg_lsclusters -h | grep -q online; then
    ver=$(ls /usr/lib/postgresql | sort -n | tail -1)
    pg_lsclusters -h | grep -q "^$ver" || pg_createcluster "$ver" main >/dev/null
    pg_ctlcluster "$ver" main start
fi
until su postgres -c "pg_isready -q -h 127.0.0.1"; do sleep 1; done
su postgres -c "psql -tc \"SELECT 1 FROM pg_roles WHERE rolname='idp'\"" | grep -q 1 \
    || su postgres -c "psql -qc \"CREATE USER idp WITH PASSWORD 'idp'\""
[ "${1:-}" = --fresh ] && su postgres -c "dropdb --if-exists idp"
su postgres -c "psql -tc \"SELECT 1 FROM pg_database WHERE datname='idp'\"" | grep -q 1 \
    || su postgres -c "createdb -O idp idp"
if ! redis-cli -h 127.0.0.1 ping >/dev/null 2>&1; then
    redis-server --bind 127.0.0.1 --port 6379 --daemonize yes >/dev/null
fi
