-- Schema and seed data of the web service stand-in (stubs/server/webservice/WebService.java).
-- Lesson planning: the chapters scheduled for a subject (planned dates, and the dates the teacher
-- reports: t_to stays '' until the chapter is finished) and the messages about each schedule
-- between its teacher (sendby 'T') and the admin ('D'). Dates are dd-MM-yyyy text, as the app sends.
CREATE TABLE lesson_schedules (srno INT AUTO_INCREMENT PRIMARY KEY, standard_id VARCHAR(10), section_id VARCHAR(10),
  subject_id VARCHAR(10), teacher_id VARCHAR(10), chapter VARCHAR(200), from_date VARCHAR(20), to_date VARCHAR(20),
  status VARCHAR(20), t_from VARCHAR(20), t_to VARCHAR(20));
INSERT INTO lesson_schedules (standard_id, section_id, subject_id, teacher_id, chapter, from_date, to_date, status, t_from, t_to) VALUES
  ('1', '1', '1', '1', 'Numbers up to 100', '02-11-2026', '13-11-2026', 'completed', '02-11-2026', '13-11-2026'),
  ('1', '1', '1', '1', 'Addition', '16-11-2026', '27-11-2026', 'completed', '16-11-2026', '04-12-2026'),
  ('1', '1', '1', '1', 'Subtraction', '30-11-2026', '11-12-2026', 'pending', '01-12-2026', ''),
  ('1', '1', '1', '1', 'Shapes', '04-01-2027', '15-01-2027', 'pending', '', ''),
  ('1', '1', '2', '2', 'The alphabet', '02-11-2026', '06-11-2026', 'completed', '02-11-2026', '06-11-2026'),
  ('1', '1', '2', '2', 'Rhymes', '09-11-2026', '20-11-2026', 'pending', '', ''),
  ('2', '3', '4', '2', 'Plants', '07-12-2026', '18-12-2026', 'pending', '', '');

CREATE TABLE schedule_messages (id INT AUTO_INCREMENT PRIMARY KEY, srno VARCHAR(10), teacher_id VARCHAR(10),
  msg VARCHAR(500), sendby VARCHAR(2));
INSERT INTO schedule_messages (srno, teacher_id, msg, sendby) VALUES
  ('2', '1', 'The class went on the science trip for a week', 'T'),
  ('2', '1', 'Noted, add an extra period next time', 'D'),
  ('3', '1', 'Half the class was ill with the flu', 'T'),
  ('3', '1', 'Borrowing needs more practice sheets', 'T');
