INSERT INTO events (event_type, name, timestamp, properties) VALUES (?, ?, ?, ?)
