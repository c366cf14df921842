-- Teacher leaves, tests and marks, staff messages, pay and reporting time.
CREATE TABLE teacher_leaves (leave_id VARCHAR(10) PRIMARY KEY, teacher_id VARCHAR(10), leave_title VARCHAR(100),
  leave_description VARCHAR(300), from_date VARCHAR(20), to_date VARCHAR(20), status VARCHAR(20));
INSERT INTO teacher_leaves VALUES
  ('1', '1', 'Family function', 'Sister''s wedding in Nashik', '2026-12-20', '2026-12-22', 'pending'),
  ('2', '2', 'Medical leave', 'Fever, doctor advised rest', '2026-12-18', '2026-12-19', 'pending'),
  ('3', '1', 'Exam duty', 'Board exam invigilation', '2026-11-02', '2026-11-03', 'approved'),
  ('4', '2', 'Personal work', 'Bank and house papers', '2026-11-10', '2026-11-10', 'approved'),
  ('5', '1', 'Trip', 'Long weekend trip', '2026-10-05', '2026-10-09', 'reject'),
  ('6', '2', 'Training', 'Private workshop', '2026-10-12', '2026-10-13', 'reject');
