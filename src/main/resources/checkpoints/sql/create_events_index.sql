CREATE INDEX IF NOT EXISTS events_by_type_name_timestamp ON events (event_type, name, timestamp)
