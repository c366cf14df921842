-- Schema and seed data of the web service stand-in (stubs/server/webservice/WebService.java).
-- School notices (posted by the admin), the pushes sent for them, and teacher notices.
CREATE TABLE school_notices (notice_id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR(200), description VARCHAR(2000),
  notice_date VARCHAR(10), notice_created_date VARCHAR(10), standard_id VARCHAR(10), standard VARCHAR(50),
  notice_image VARCHAR(100) DEFAULT '', notice_imageOne VARCHAR(100) DEFAULT '', notice_imageTwo VARCHAR(100) DEFAULT '');
INSERT INTO school_notices (title, description, notice_date, notice_created_date, standard_id, standard,
  notice_image, notice_imageOne, notice_imageTwo) VALUES
  ('Annual day', 'Annual day rehearsal in the main hall after lunch', FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'),
   FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), 'All', 'All', 'sn1.png', 'sn1_1.png', ''),
  ('Sports kit', 'First standard brings sports kit for the house match', FORMATDATETIME(DATEADD('DAY', 1, CURRENT_DATE), 'yyyy-MM-dd'),
   FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), '1', 'First', '', '', '');

CREATE TABLE school_notice_notifications (notification_id INT AUTO_INCREMENT PRIMARY KEY, std_id VARCHAR(10), title VARCHAR(200));

CREATE TABLE teacher_notices (teacher_notice_id INT AUTO_INCREMENT PRIMARY KEY, teacher_id VARCHAR(10),
  standard_id VARCHAR(10), section_id VARCHAR(10), notice_title VARCHAR(200), notice_description VARCHAR(2000),
  notice_date VARCHAR(10), notice_image VARCHAR(100) DEFAULT '', notice_imageOne VARCHAR(100) DEFAULT '',
  notice_imageTwo VARCHAR(100) DEFAULT '');
INSERT INTO teacher_notices (teacher_id, standard_id, section_id, notice_title, notice_description, notice_date,
  notice_image, notice_imageOne, notice_imageTwo) VALUES
  ('1', '1', '1', 'Maths test', 'Chapter 3 test on Monday, bring a geometry box', FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'),
   'tn1.png', '', ''),
  ('2', '1', '1', 'Reading club', 'Bring one story book for the reading club', FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'),
   'tn2.png', 'tn2_1.png', '');
