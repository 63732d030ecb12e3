SELECT COUNT(*) FROM events
WHERE event_type = 'rule_delivered'
    AND name = ?
    AND timestamp > CAST(? AS INTEGER)
    AND timestamp <= CAST(? AS INTEGER)
