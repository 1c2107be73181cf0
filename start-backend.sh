#!/usr/bin/env bash
# Starts the app's Parse backend: PostgreSQL, then parse-server at http://localhost:1337/parse with the app id
# of src/main/res/values/settings.xml; waits until it answers.
set -e
cd "$(dirname "$0")"
pg_ctlcluster 15 main start 2>/dev/null || true
su postgres -c "psql -qc \"CREATE ROLE parse LOGIN PASSWORD 'parse'\"" 2>/dev/null || true
su postgres -c "createdb -O parse parse" 2>/dev/null || true
mkdir -p logs
nohup npx parse-server --appId garvodor --masterKey garvodor-master --port 1337 --mountPath /parse \
  --databaseURI postgres://parse:parse@localhost:5432/parse --allowClientClassCreation true > logs/server.out 2>&1 &
for i in $(seq 60); do
  curl -sf http://localhost:1337/parse/health && exit 0
  sleep 1
done
cat logs/server.out
exit 1
