-- Schema and seed data of the web service stand-in (stubs/server/webservice/WebService.java).
-- Events (school events the admin adds; teacher events, for a standard and section), exam
-- schedules, and parents' complaints with the admin's replies.
CREATE TABLE events (
  event_id INT AUTO_INCREMENT PRIMARY KEY, event_type VARCHAR(10), teacher_id VARCHAR(10),
  standard_id VARCHAR(10), section_id VARCHAR(10), event_title VARCHAR(200), event_desc VARCHAR(2000),
  event_date DATE, image VARCHAR(100), image_name_one VARCHAR(100), image_name_two VARCHAR(100));
-- Dates in the current month, so the calendars that open on it show them.
INSERT INTO events (event_type, teacher_id, standard_id, section_id, event_title, event_desc, event_date, image, image_name_one, image_name_two) VALUES
  ('school', '', '', '', 'Annual Sports Day', 'Races and games on the main ground from 9 am.',
   DATEADD(DAY, 4, DATE_TRUNC(MONTH, CURRENT_DATE)), 'se1.png', 'se1_one.png', ''),
  ('school', '', '', '', 'Science Fair', 'Students show their projects in the hall.',
   DATEADD(DAY, 9, DATE_TRUNC(MONTH, CURRENT_DATE)), 'se2.png', '', ''),
  ('teacher', '1', '1', '1', 'Class Picnic', 'First A goes to the botanical garden.',
   DATEADD(DAY, 7, DATE_TRUNC(MONTH, CURRENT_DATE)), 'te1.png', 'te1_one.png', 'te1_two.png'),
  ('teacher', '1', '1', '1', 'Drawing Competition', 'Bring crayons and a drawing book.',
   DATEADD(DAY, 14, DATE_TRUNC(MONTH, CURRENT_DATE)), 'te2.png', '', '');

-- What SendSchoolEventNotification.php was asked to send.
CREATE TABLE event_notifications (notification_id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR(200));

CREATE TABLE exam_types (exam_id INT AUTO_INCREMENT PRIMARY KEY, exam_name VARCHAR(100), fromdate DATE, todate DATE);
INSERT INTO exam_types (exam_name, fromdate, todate) VALUES
  ('First Term', '2027-01-11', '2027-01-16'), ('Final Exam', '2027-03-15', '2027-03-24');

CREATE TABLE complaints (
  srno INT AUTO_INCREMENT PRIMARY KEY, parent_id VARCHAR(10), first_name VARCHAR(50), middle_name VARCHAR(50),
  last_name VARCHAR(50), mobile VARCHAR(20), standard_id VARCHAR(10), section_id VARCHAR(10),
  complaint VARCHAR(2000), create_date VARCHAR(20), view_check VARCHAR(1));
INSERT INTO complaints (parent_id, first_name, middle_name, last_name, mobile, standard_id, section_id, complaint, create_date, view_check) VALUES
  ('1', 'Suresh', 'Ramesh', 'Patil', '9833333333', '1', '1', 'The school bus came 20 minutes late this week.', '2026-12-01', '0'),
  ('3', 'Vijay', 'Anil', 'Kale', '9855555555', '2', '3', 'Drinking water on the second floor is not clean.', '2026-12-03', '1');

CREATE TABLE complaint_replies (reply_id INT AUTO_INCREMENT PRIMARY KEY, srno VARCHAR(10), parent_id VARCHAR(10), reply VARCHAR(2000));
INSERT INTO complaint_replies (srno, parent_id, reply) VALUES
  ('1', '1', 'We have spoken to the driver; the bus will leave on time.'),
  ('2', '3', 'The filter has been cleaned and will be checked every week.');
